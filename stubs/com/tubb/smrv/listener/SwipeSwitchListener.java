// Stand-in for the swipe menu library com.tubb.smrv (swipemenu-recyclerview, not served): told when
// a row's begin (left) or end (right) menu has finished opening or closing.
package com.tubb.smrv.listener;

import com.tubb.smrv.SwipeMenuLayout;

public interface SwipeSwitchListener {
    void beginMenuClosed(SwipeMenuLayout swipeMenuLayout);

    void beginMenuOpened(SwipeMenuLayout swipeMenuLayout);

    void endMenuClosed(SwipeMenuLayout swipeMenuLayout);

    void endMenuOpened(SwipeMenuLayout swipeMenuLayout);
}
