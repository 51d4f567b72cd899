package com.ralderio.evh.util;

import com.ralderio.evh.dbhelper.Account;

/**
 * What the signed-in user's role may do. The account owner and managers run the account: they
 * manage lists, qualifiers, users and settings, assign, share and delete leads. L1 and L2 users
 * work on leads only. Exporting all leads is the owner's alone.
 */
public class RoleChecker {

    private RoleChecker() {
    }

    private static boolean isOwnerOrManager() {
        return Account.isAccountOwner() || Account.isManager();
    }

    /**
     * Lists (events), tags, product and customer groups and other qualifiers.
     */
    public static boolean hasListPermissions() {
        return isOwnerOrManager();
    }

    /**
     * Adding, changing or removing users.
     */
    public static boolean hasUserPermissions() {
        return isOwnerOrManager();
    }

    public static boolean canAssignLeads() {
        return isOwnerOrManager();
    }

    public static boolean canDeleteLeads() {
        return isOwnerOrManager();
    }

    public static boolean canShareLeads() {
        return isOwnerOrManager();
    }

    public static boolean canChangeCurrency() {
        return isOwnerOrManager();
    }

    public static boolean canModifyInvoiceSetting() {
        return isOwnerOrManager();
    }

    public static boolean canExportLeads() {
        return Account.isAccountOwner();
    }
}
