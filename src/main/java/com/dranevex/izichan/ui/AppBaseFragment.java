package com.dranevex.izichan.ui;

import android.support.v4.app.Fragment;

/**
 * Fragment基类
 */
public class AppBaseFragment extends Fragment {
}
