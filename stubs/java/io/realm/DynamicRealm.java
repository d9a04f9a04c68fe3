/*
 * Stand-in for Realm's DynamicRealm (see Realm). Stored objects are whole Java objects here, so a
 * migration has no schema to change.
 */
package io.realm;

public class DynamicRealm {
}
