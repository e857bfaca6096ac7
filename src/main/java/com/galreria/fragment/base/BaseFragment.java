/*
 * Empty base class for fragments that adds nothing to the AndroidX Fragment.
 */
package com.galreria.fragment.base;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {
}
