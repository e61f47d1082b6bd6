package cn.com.dalnemex.fish.api;

/**
 * Opens the local database (copied from the assets on first run) and asks the server for the rows
 * changed since.
 */
class DbInitTask implements Runnable {

	static final String DB_FILE = "fish.db";

	final ApiManager manager;

	DbInitTask(ApiManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		manager.getClient().openDatabase(DB_FILE, "f_region", "f_fish_type", "f_fish_put");
	}
}
