/*
 * Holds the game's current role, which the game passes to the agent through OnUserInfoGet for
 * later role uploads and payment orders. Unset int fields read as 0 and unset strings as null, so
 * the agent sees defaults for anything the game skips.
 */
package com.pellalix.channelagent;

/**
 * 游戏角色信息
 */
public class UserInfo {
    /**
     * Role uploads are expected to list roleId, roleName, eRoleLevel, zoneId, zoneName and vip in
     * that order, for example 42,阿青,30,7,七区,5.
     */
    private int roleId;
    private String roleName;
    /**
     * Sent as the gameServerId text of a payment order, so zone 7 becomes "7".
     */
    private int zoneId;
    /**
     * Sent as serverName in payment orders.
     */
    private String zoneName;
    private String profession;
    private int eRoleLevel;
    private String partyName;
    private String accountId;
    private int vip;
    private int diamond;
    private String roleCreateTime;

    public void SetRoleId(int roleId) {
        this.roleId = roleId;
    }

    public int GetRoleId() {
        return roleId;
    }

    public void SetRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String GetRoleName() {
        return roleName;
    }

    public void SetZoneId(int zoneId) {
        this.zoneId = zoneId;
    }

    public int GetZoneId() {
        return zoneId;
    }

    public void SetZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    public String GetZoneName() {
        return zoneName;
    }

    public void SetProfession(String profession) {
        this.profession = profession;
    }

    public String GetProfession() {
        return profession;
    }

    public void SeteRoleLevel(int eRoleLevel) {
        this.eRoleLevel = eRoleLevel;
    }

    public int GeteRoleLevel() {
        return eRoleLevel;
    }

    public void SetPartyName(String partyName) {
        this.partyName = partyName;
    }

    public String GetPartyName() {
        return partyName;
    }

    public void SetAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String GetAccountId() {
        return accountId;
    }

    public void SetVip(int vip) {
        this.vip = vip;
    }

    public int GetVip() {
        return vip;
    }

    public void SetDiamond(int diamond) {
        this.diamond = diamond;
    }

    public int GetDiamond() {
        return diamond;
    }

    public void SetRoleCreateTime(String roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public String GetRoleCreateTime() {
        return roleCreateTime;
    }
}
