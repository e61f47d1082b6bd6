/*
 * A CatchTabRequest fixed to type 4; CatchTabUpdateTask puts its results into list mode 3, since
 * it reads mode type - 1.
 */
package cn.com.dalnemex.fish.ui.list;

import com.galleno.lib.publish.PublishSuite;

import lib.android.widget.RequestListenPage;

/** First page of home tab 4 (catch/lists type 4). */
class CatchTab4Request extends CatchTabRequest {

    CatchTab4Request(HomeFragment fragment, PublishSuite publisher, RequestListenPage listenPage,
            boolean cache) {
        super(fragment, publisher, listenPage, cache, 4);
    }
}
