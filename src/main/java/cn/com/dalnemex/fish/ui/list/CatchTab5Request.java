/*
 * A CatchTabRequest fixed to type 5; CatchTabUpdateTask puts its results into list mode 4, since
 * it reads mode type - 1.
 */
package cn.com.dalnemex.fish.ui.list;

import com.galleno.lib.publish.PublishSuite;

import lib.android.widget.RequestListenPage;

/** First page of home tab 5 (catch/lists type 5). */
class CatchTab5Request extends CatchTabRequest {

    CatchTab5Request(HomeFragment fragment, PublishSuite publisher, RequestListenPage listenPage,
            boolean cache) {
        super(fragment, publisher, listenPage, cache, 5);
    }
}
