/*
 * Ties a presenter to a ListenerView type by narrowing ViewProvider's type parameter.
 */
package com.norvero.shapicalx.editor.presenters2;

import com.norvero.shapicalx.editor.views.ListenerView;

public interface BasePresenter<T extends ListenerView> extends ViewProvider<T> {
}
