package com.sollelin.android.navigation_drawer;

/**
 * Static, process-wide values read by SlideNavigationControl.setDynamicData. They start at zero or
 * false and keep a value until overwritten.
 */
public class MenuItemDynamicData {

    // Contain Pending Ticket Count (IN FUTURE_DRAW)
    public static int pendingTicketCount_FutureDraw;
    // Containing New Ticket Count which is not viewed.
    public static int newTickeCount;
    // Count shown on the Pending Tickets folder
    public static int goOnDET_TicketCount;
    // YooGames Folder IsVisible
    public static boolean yooGamesFolder;
    //OldTicket Folder IsVisible or Not
    public static boolean isShowOldTicketFolder;


}
