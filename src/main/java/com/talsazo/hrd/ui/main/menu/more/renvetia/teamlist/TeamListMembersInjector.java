package com.talsazo.hrd.ui.main.menu.more.renvetia.teamlist;

/**
 * The fragment is a RenveTiaListFragment even though this class is named for TeamList.
 */
public final class TeamListMembersInjector {
    public static void injectAdapter(RenveTiaListFragment instance, TeamListAdapter teamListAdapter) {
        instance.adapter = teamListAdapter;
    }

    /**
     * The presenter type is RenveTiaPresenter, not a team list presenter.
     */
    public static void injectPresenter(RenveTiaListFragment instance, RenveTiaPresenter teamListprinter) {
        instance.presenter = teamListprinter;
    }
}
