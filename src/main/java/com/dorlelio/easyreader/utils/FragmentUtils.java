package com.dorlelio.easyreader.utils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.dorlelio.easyreader.ui.book_reader.BookReaderFragment;

import java.util.List;

/**
 * Class for techniques that are standardized when dealing with fragments.
 */
public class FragmentUtils {


    /**
     * Replaces the fragment in the given container ID with the given fragment
     *
     * @param manager The fragment manager
     * @param fragment The fragment to replace with
     * @param containerId ID of container to replace the fragment in
     */
    public static void replaceFragment(FragmentManager manager, Fragment fragment, int containerId) {
        // Must run before the commit, while the reader is still the fragment shown in the
        // container.
        syncPositionIfReaderIsBeingDismissed(manager, fragment, containerId);
        // commit() is asynchronous and the transaction is not added to the back stack, so back
        // does not bring the previous fragment back.
        manager.beginTransaction().replace(containerId, fragment).commit();
    }


    /**
     * Checks whether the fragment in the given container ID is visible and is instance of the given classType
     *
     * @param manager The fragment manager.
     * @param containerId ID of the container to get fragment from.
     * @param classType type to check if the fragment is instance of.
     * @return True or false, depending on if the fragment in given container is visible and implements the given class type.
     */
    public static boolean isFragmentVisible(FragmentManager manager, int containerId, Class classType) {
        Fragment fragment = getFragment(manager, containerId);
        // isInstance is false for null, so an empty container gives false before isVisible is
        // reached.
        return classType.isInstance(fragment) && fragment.isVisible();
    }


    /**
     * Checks whether the fragment in the given container ID is instance of the given classType
     *
     * @param manager The fragment manager.
     * @param containerId ID of the container to get fragment from.
     * @param classType type to check if the fragment is instance of.
     * @return True or false, depending on if the fragment in the give container is the fragment of the given type,
     * regardless if the fragment is visible or not.
     */
    public static boolean isFragmentOnTop(FragmentManager manager, int containerId, Class classType) {
        // Also false for an empty container, since isInstance(null) is false.
        return classType.isInstance(getFragment(manager, containerId));
    }


    /**
     * Return the fragment in the given container ID.
     *
     * @param manager The fragment manager.
     * @param containerId Id of the container to get fragment from.
     * @return the fragment in the given container ID.
     */
    public static Fragment getFragment(FragmentManager manager, int containerId){
        return manager.findFragmentById(containerId);
    }


    /**
     * Covers the given container with the given fragment. Can be removed using the back button.
     *
     * @param manager The fragment manager
     * @param fragment The fragment to cover the container with
     * @param containerId The ID of the container to cover
     */
    public static void coverFragment(FragmentManager manager, Fragment fragment, int containerId) {
        syncPositionIfReaderIsBeingDismissed(manager, fragment, containerId);
        // Added to the back stack, so back restores the fragment that was replaced.
        manager.beginTransaction()
                .replace(containerId, fragment)
                .addToBackStack(null)
                .commit();
    }


    /**
     * Pops all found fragments within the given fragments manager
     *
     * @param manager The fragment manager
     */
    public static void clearFragmentBackStack(FragmentManager manager) {
        // A null name with POP_BACK_STACK_INCLUSIVE pops every entry. The pop itself runs
        // asynchronously.
        manager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }


    /**
     * Notifies a visible BookReaderFragment that it is being dismissed when it is replaced or overlaid by another fragment
     *
     * @param manager The fragment manager
     * @param fragment The fragment that is to replace or overlay the container, compared to BookReaderFragment
     * @param containerId The container ID of the fragment to replace or overlay.
     */
    private static void syncPositionIfReaderIsBeingDismissed(FragmentManager manager, Fragment fragment, int containerId) {
        // Fires only when a fragment of another class replaces a visible reader. Using getClass()
        // means a subclass of BookReaderFragment counts as another class.
        if (fragment.getClass() != BookReaderFragment.class && isFragmentVisible(manager, containerId, BookReaderFragment.class)) {
            // Notifies every BookReaderFragment the manager holds, not only the one in
            // containerId.
            List<Fragment> fragments = manager.getFragments();
            for(int i = 0; i < fragments.size(); i++){
                Fragment fragment1 = fragments.get(i);
                if(fragment1.getClass() == BookReaderFragment.class){
                    ((BookReaderFragment) fragment1).onBeingDismissed();
                }
            }
        }
    }
}
