// Stand-in for Moxy's MvpAppCompatFragment (com.arello-mobile:moxy-app-compat, built on the old
// support library and not usable with androidx): a plain androidx Fragment. Its MvpDelegate only
// binds @InjectPresenter fields through classes Moxy's annotation processor generates, and no
// live subclass has such fields, so nothing else is needed.
package com.arellomobile.mvp;

import androidx.fragment.app.Fragment;

public class MvpAppCompatFragment extends Fragment {
}
