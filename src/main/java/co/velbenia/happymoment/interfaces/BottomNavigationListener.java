package co.velbenia.happymoment.interfaces;

/**
 * Interface in charge of managing clicks in Bottom Navigation View
 */

public interface BottomNavigationListener {
    /**
     * Receives the position of the selected bottom navigation item.
     */
    void itemSelected(int position);
}
