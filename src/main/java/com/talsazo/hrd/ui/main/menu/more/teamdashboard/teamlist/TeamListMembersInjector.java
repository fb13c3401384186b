/*
 * Static setters that put a TeamListAdapter and a TeamDashboardPresenter directly into a
 * TeamDashboardListFragment's fields.
 */
package com.talsazo.hrd.ui.main.menu.more.teamdashboard.teamlist;

public final class TeamListMembersInjector {
    public static void injectAdapter(TeamDashboardListFragment instance, TeamListAdapter teamListAdapter) {
        instance.adapter = teamListAdapter;
    }

    public static void injectPresenter(TeamDashboardListFragment instance, TeamDashboardPresenter teamListprinter) {
        instance.presenter = teamListprinter;
    }
}
