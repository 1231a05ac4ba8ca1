/*
 * Makes a span that, on each click, passes the wrapped URLSpan's URL to the given StringCallback's
 * onValue, leaving the caller to decide what happens with the link.
 */
package com.norvero.shapicalx.utils;

import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;

import com.norvero.shapicalx.interfaces.StringCallback;

final class UrlClickSpan extends ClickableSpan {

    final StringCallback listener;
    final URLSpan span;

    UrlClickSpan(StringCallback listener, URLSpan span) {
        super();
        this.listener = listener;
        this.span = span;
    }

    @Override
    public void onClick(View widget) {
        listener.onValue(span.getURL());
    }
}
