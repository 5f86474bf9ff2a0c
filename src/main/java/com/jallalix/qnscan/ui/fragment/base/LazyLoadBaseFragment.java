package com.jallalix.qnscan.ui.fragment.base;

/**
 * A fragment that defers its work until it is first shown: onFragmentFirstVisible runs on the
 * first onResume while not hidden (ViewPager2 resumes only the current page), and again after the
 * view has been destroyed and re-created.
 */
public abstract class LazyLoadBaseFragment extends BaseFragment {
    private boolean isFirstVisible = true;

    @Override
    public void onResume() {
        super.onResume();
        if (isFirstVisible && !isHidden()) {
            isFirstVisible = false;
            onFragmentFirstVisible();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isFirstVisible = true;
    }

    protected void onFragmentFirstVisible() {
    }
}
