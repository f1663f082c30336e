/*
 * Enumerates sign-in kinds: OAP, third-party, ND_UP account, or guest.
 */
package com.nd.up91.common;

/** 登录方式 */
public enum LoginAccountType {
    OAP, THIRD_PARTY_LOGIN, ND_UP, GUEST
}
