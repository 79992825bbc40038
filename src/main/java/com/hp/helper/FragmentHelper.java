package com.hp.helper;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

/**
 * Helper class to do all the {@link Fragment} operations
 *
 */
public class FragmentHelper {

    /**
     * Replace the old {@link Fragment} with the new {@link Fragment} on a
     * container
     *
     * @param fragmentActivity Current Fragment activity reference
     * @param containerId      Container id where the new {@link Fragment} will be added
     * @param fragment         The {@link Fragment} instance to added to the container
     */
    public static void replaceAndAddContentFragment(FragmentActivity fragmentActivity, int containerId, Fragment fragment) {
       // A null tag leaves the fragment untagged and its back stack entry unnamed.
       replaceAndAddContentFragment(fragmentActivity, containerId, fragment, null);
    }

    /**
     * Replace the old {@link Fragment} with the new {@link Fragment} on a
     * container
     *
     * @param fragmentActivity Current Fragment activity reference
     * @param containerId      Container id where the new {@link Fragment} will be added
     * @param fragment         The {@link Fragment} instance to added to the container
     * @param tag              The tag name of the {@link Fragment} to be replaced
     */
    public static void replaceAndAddContentFragment(FragmentActivity fragmentActivity, int containerId, Fragment fragment, String tag) {
        // If the activity is null or finishing, or the fragment is null, nothing is committed and
        // nothing is reported.
        if ((fragmentActivity != null) && (!fragmentActivity.isFinishing()) && (fragment != null)) {
            FragmentTransaction mFragmentTransaction = fragmentActivity.getSupportFragmentManager().beginTransaction();
            mFragmentTransaction.replace(containerId, fragment, tag);
            // The back stack entry takes the tag as its name, so back reverses this replace.
            mFragmentTransaction.addToBackStack(tag);
            // commitAllowingStateLoss avoids IllegalStateException after onSaveInstanceState. The
            // change can be lost if the activity is later restored.
            mFragmentTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * Replace the old {@link Fragment} with the new {@link Fragment} on a
     * container
     *
     * @param fragmentActivity Current Fragment activity reference
     * @param containerId      Container id where the new {@link Fragment} will be added
     * @param fragment         The {@link Fragment} instance to added to the container
     */
    public static void replaceContentFragment(FragmentActivity fragmentActivity, int containerId, Fragment fragment) {
        replaceContentFragment(fragmentActivity, containerId, fragment, null);
    }

    /**
     * Replace the old {@link Fragment} with the new {@link Fragment} on a
     * container
     *
     * @param fragmentActivity Current Fragment activity reference
     * @param containerId      Container id where the new {@link Fragment} will be added
     * @param fragment         The {@link Fragment} instance to added to the container
     * @param tag              The tag name of the {@link Fragment} to be replaced
     */
    public static void replaceContentFragment(FragmentActivity fragmentActivity, int containerId, Fragment fragment, String tag) {
        // This replace is not put on the back stack, so back cannot bring the previous fragment
        // back.
        if ((fragmentActivity != null) && (!fragmentActivity.isFinishing()) && (fragment != null)) {
            FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(containerId, fragment, tag);
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * Add the {@link Fragment} to a parent {@link Fragment} container
     *
     * @param parentFragment Parent {@link Fragment} where have to be added
     * @param containerId    This is the container id where the child will be added
     * @param childFragment  The child to be added
     */
    public static void replaceChildFragment(Fragment parentFragment, int containerId, Fragment childFragment) {
        replaceChildFragment(parentFragment, containerId, childFragment, null);
    }

    /**
     * Add the {@link Fragment} to a parent {@link Fragment} container with tag
     *
     * @param parentFragment Parent {@link Fragment} where have to be added
     * @param containerId    This is the container id where the child will be added
     * @param childFragment  The child to be added
     * @param tag            The tag name of the {@link Fragment} to be replaced
     */
    public static void replaceChildFragment(Fragment parentFragment, int containerId, Fragment childFragment, String tag) {
        // Uses the parent's child fragment manager, so the child follows the parent's lifecycle.
        if ((childFragment != null) && (parentFragment != null) && (parentFragment.getActivity() != null) && (!parentFragment.getActivity().isFinishing())) {
            FragmentManager fragmentManager = parentFragment.getChildFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(containerId, childFragment, tag);
            fragmentTransaction.commitAllowingStateLoss();
        } else {
            // The exception is only printed, never thrown. The same message appears when the
            // activity is finishing.
            Exception e = new Exception("Parent Fragment or Child Fragment cannot be null");
            e.printStackTrace();
        }
    }

    /**
     * Add the {@link Fragment} to a parent {@link Fragment} container
     *
     * @param parentFragment Parent {@link Fragment} where have to be added
     * @param containerId    This is the container id where the child will be added
     * @param childFragment  The child to be added
     */
    public static void replaceAndAddChildFragment(Fragment parentFragment, int containerId, Fragment childFragment) {
        replaceAndAddChildFragment(parentFragment, containerId, childFragment, null);
    }

    /**
     * Add the {@link Fragment} to a parent {@link Fragment} container with tag
     *
     * @param parentFragment Parent {@link Fragment} where have to be added
     * @param containerId    This is the container id where the child will be added
     * @param childFragment  The child to be added
     * @param tag            The tag name of the {@link Fragment} to be replaced
     */
    public static void replaceAndAddChildFragment(Fragment parentFragment, int containerId, Fragment childFragment, String tag) {
        // The same guards as replaceChildFragment. Here the replace is added to the back stack, so
        // back undoes it.
        if ((childFragment != null) && (parentFragment != null) && (parentFragment.getActivity() != null) && (!parentFragment.getActivity().isFinishing())) {
            FragmentManager fragmentManager = parentFragment.getChildFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(containerId, childFragment, tag);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commitAllowingStateLoss();
        } else {
            Exception e = new Exception("Parent Fragment or Child Fragment cannot be null");
            e.printStackTrace();
        }
    }

    /**
     * Remove fragment from the {@link FragmentManager} without popping from the back stack
     *
     * @param fragmentActivity The activity
     * @param fragment         Fragment to be removed
     */
    public static void removeFragment(FragmentActivity fragmentActivity, Fragment fragment) {
        // Unlike the add helpers, this does not check whether the activity is finishing. No back
        // stack entry is made.
        if ((fragmentActivity != null) && (fragment != null)) {
            FragmentTransaction ft = fragmentActivity.getSupportFragmentManager().beginTransaction();
            ft.remove(fragment);
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * Remove fragment from the {@link FragmentManager} without popping from the back stack
     *
     * @param fragmentActivity The activity
     * @param containerId      Fragment ID to be removed
     */
    public static void removeFragmentById(FragmentActivity fragmentActivity, int containerId) {
        // fragmentActivity must not be null. The transaction is committed only when a fragment is
        // found. Otherwise it is discarded.
        FragmentManager fm = fragmentActivity.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment mFragment = fm.findFragmentById(containerId);
        if (mFragment != null) {
            ft.remove(mFragment);
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * Remove fragment which is child of another fragment. <br>
     * <b>Do not</b> pop from the back stack
     *
     * @param fragment The parent fragment
     * @param tag      The Fragment tag name to be removed
     */
    public static void removeChildFragmentByTag(Fragment fragment, String tag) {
        // fragment must not be null. Only its child manager is searched.
        FragmentManager fm = fragment.getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment mFragment = fm.findFragmentByTag(tag);
        if (mFragment != null) {
            ft.remove(mFragment);
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * Remove fragment from the {@link FragmentManager} without popping from the back stack
     *
     * @param fragmentActivity The activity
     * @param tag              Fragment tag name to be removed
     */
    public static void removeFragmentByTag(FragmentActivity fragmentActivity, String tag) {
        // fragmentActivity must not be null. A tag with no match does nothing.
        FragmentManager fm = fragmentActivity.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment mFragment = fm.findFragmentByTag(tag);
        if (mFragment != null) {
            ft.remove(mFragment);
           ft.commitAllowingStateLoss();
        }
    }

    /**
     * Pop the {@link FragmentManager} from the back stack
     *
     * @param fragmentManager The fragment manager instance
     */
    public static void popBackStackInclusive(FragmentManager fragmentManager) {
        if (fragmentManager != null) {
            // A null name with POP_BACK_STACK_INCLUSIVE pops every entry synchronously. It throws
            // IllegalStateException if called after state is saved.
            fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    /**
     * Adds a {@link Fragment} to a container.
     *
     * @param fragmentActivity Current Fragment activity reference
     * @param containerId      The container in which the {@link Fragment} will be
     *                         added. Pass <b>-1</b> is this {@link Fragment} is only
     *                         required to do some background processing as no views will
     *                         be inflated.
     * @param fragment         The {@link Fragment} instance to added to the container
     * @param tag              The tag name of the {@link Fragment} that needs to be added
     */
    public static void addContentFragment(FragmentActivity fragmentActivity, int containerId, Fragment fragment, String tag) {
        // Uses commit(), which throws IllegalStateException after onSaveInstanceState, unlike the
        // replace helpers.
        if ((fragmentActivity != null) && (!fragmentActivity.isFinishing()) && (fragment != null)) {
            FragmentManager fm = fragmentActivity.getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(containerId, fragment, tag);
            ft.commit();
        }
    }

    /**
     * Add fragment to the {@link FragmentManager}
     *
     * @param fragmentActivity The activity
     * @param fragment         The {@link Fragment} to be added
     * @param tag              Fragment tag name to be added
     */
    public static void addFragment(FragmentActivity fragmentActivity, Fragment fragment, String tag) {
        if ((fragmentActivity != null) && (!fragmentActivity.isFinishing()) && (fragment != null)) {
            FragmentManager fm = fragmentActivity.getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            // The fragment is added with no container, so it has no view and the tag is the only
            // way to find it.
            ft.add(fragment, tag);
            ft.commit();
        }
    }

    /**
     * Add fragment to the {@link FragmentManager}
     *
     * @param fragmentActivity The activity
     * @param fragment         The {@link Fragment} to be added
     * @param container        Container id in which the fragment will be added
     */
    public static void addFragment(FragmentActivity fragmentActivity, Fragment fragment, int container) {
        if ((fragmentActivity != null) && (!fragmentActivity.isFinishing()) && (fragment != null)) {
            FragmentManager fm = fragmentActivity.getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            // The fragment is untagged here, so it can be found only by container id.
            ft.add(container, fragment);
            ft.commit();
        }
    }

    /**
     * Add fragment to the {@link FragmentManager}
     *
     * @param fragmentActivity The activity
     * @param container        Container id in which the fragment will be added
     * @param fragment         The {@link Fragment} to be added
     * @param tag              Fragment tag name to be added
     */
    public static void addFragmentAndKeepInStack(FragmentActivity fragmentActivity, int container, Fragment fragment, String tag) {
        if ((fragmentActivity != null) && (!fragmentActivity.isFinishing()) && (fragment != null)) {
            FragmentManager fm = fragmentActivity.getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(container, fragment, tag);
            // add keeps the previous fragment in the container underneath. Back removes only the
            // added one.
            ft.addToBackStack(tag);
            ft.commit();
        }
    }

    /**
     * Adds a {@link Fragment} to a container.
     *
     * @param parentFragment Parent {@link Fragment} where have to be added
     * @param containerId    This is the container id where the child will be added
     * @param childFragment  The child to be added
     * @param tag            The tag name of the child {@link Fragment}
     */
    public static void addChildContentFragment(Fragment parentFragment, int containerId, Fragment childFragment, String tag) {
        // Adds with no back stack entry. Invalid input is only printed.
        if ((childFragment != null) && (parentFragment != null) && (parentFragment.getActivity() != null) && (!parentFragment.getActivity().isFinishing())) {
            FragmentManager fragmentManager = parentFragment.getChildFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(containerId, childFragment, tag);
            fragmentTransaction.commitAllowingStateLoss();
        } else {
            Exception e = new Exception("Parent Fragment or Child Fragment cannot be null");
            e.printStackTrace();
        }
    }

    /**
     * Queries for a {@link Fragment} by tag.
     *
     * @param fragmentManager The fragment manager
     * @param tag             The fragment tag
     * @return the {@link Fragment} instance
     */
    public static Fragment findFragmentByTag(FragmentManager fragmentManager, String tag) {
        Fragment fragment = null;
        if (fragmentManager != null) {
            // A null manager gives null, the same as when nothing is found.
            fragment = fragmentManager.findFragmentByTag(tag);
        }
        return fragment;
    }

    /**
     * Queries for a {@link Fragment} by id.
     *
     * @param fragmentManager The fragment manager
     * @param containerId     The fragment id
     * @return the {@link Fragment} instance
     */
    public static Fragment findFragmentById(FragmentManager fragmentManager, int containerId) {
        Fragment fragment = null;
        if (fragmentManager != null) {
            fragment = fragmentManager.findFragmentById(containerId);
        }
        return fragment;
    }

    /**
     * Pops the Fragment from the FragmentManager
     *
     * @param fragmentManager The fragment manager
     * @return true when fragment has been popped
     */
    public static boolean popBackStatck(FragmentManager fragmentManager) {
        // fragmentManager must not be null. popBackStack is asynchronous, so true means a pop was
        // queued, not finished.
        if (fragmentManager.getBackStackEntryCount() >= 1) {
            fragmentManager.popBackStack();
            return true;
        }
        return false;
    }

    /**
     * Method will return the back stack count
     *
     * @param fragmentManager The fragment manager
     * @return returns the back stack count
     */
    public static int getBackStackCount(FragmentManager fragmentManager) {
        // fragmentManager must not be null.
        return fragmentManager.getBackStackEntryCount();
    }

    /**
     * Method will replace the fragment with the new fragment
     *
     * @param fragment        Fragment that needs to be replaced
     * @param fragmentManager Current manager of existing fragment
     * @param containerId     The container in which the {@link Fragment} is added
     */
    public static void replaceCurrentFragmentAndAddToBackStack(Fragment fragment, FragmentManager fragmentManager, int containerId) {
        // No guards here. commit() throws after state is saved, and a null fragment or manager
        // fails at once.
        fragmentManager.beginTransaction().replace(containerId, fragment).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).addToBackStack(null).commit();
    }
}
