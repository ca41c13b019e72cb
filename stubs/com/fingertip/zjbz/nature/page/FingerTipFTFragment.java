// Stand-in for a page of another app of the maker (com.fingertip.zjbz), the fallback tab when no page is routed: a plain, empty fragment.
package com.fingertip.zjbz.nature.page;

import androidx.fragment.app.Fragment;

public class FingerTipFTFragment extends Fragment {
}
