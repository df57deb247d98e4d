/*
 * Blocking permission operations. They cover listing permissions, turning names into ids, reading
 * own permission values, finding where a permission is assigned, and adding or removing grants,
 * either on a PermissionTarget or on all server groups of a type. Each method calls
 * PermissionApiAsync and waits in CommandFutures.join. The single-name lookups unbox the joined
 * Integer with intValue, and the varargs lookups return the list as the async call produced it.
 */
package com.github.dalterix.teamspeak3;

import com.github.dalterix.teamspeak3.api.ChannelId;
import com.github.dalterix.teamspeak3.api.ClientDatabaseId;
import com.github.dalterix.teamspeak3.api.CommandFutures;
import com.github.dalterix.teamspeak3.api.PermissionGrant;
import com.github.dalterix.teamspeak3.api.PermissionTarget;
import com.github.dalterix.teamspeak3.api.ServerGroupType;
import com.github.dalterix.teamspeak3.api.wrapper.Permission;
import com.github.dalterix.teamspeak3.api.wrapper.PermissionAssignment;
import com.github.dalterix.teamspeak3.api.wrapper.PermissionInfo;
import com.github.dalterix.teamspeak3.api.wrapper.PermissionSource;

import java.util.List;

public final class PermissionApi {

  private final PermissionApiAsync async;

  PermissionApi(PermissionApiAsync async) {
    this.async = async;
  }

  public List<PermissionInfo> list() {
    return CommandFutures.join(async.list());
  }

  public int idByName(final String permissionName) {
    // intValue unboxes the joined Integer, so a null result would throw NullPointerException here
    // instead of returning.
    return CommandFutures.join(async.idByName(permissionName)).intValue();
  }

  /**
   * The varargs array, even an empty one, goes to the async call as is, and the list comes back
   * unchanged.
   */
  public List<Integer> idsByName(final String... permissionNames) {
    return CommandFutures.join(async.idsByName(permissionNames));
  }

  public int ownValue(final String permissionName) {
    // Same unboxing as idByName, applied to the value the async ownValue call yields.
    return CommandFutures.join(async.ownValue(permissionName)).intValue();
  }

  public List<Integer> ownValues(final String... permissionNames) {
    return CommandFutures.join(async.ownValues(permissionNames));
  }

  public List<PermissionSource> assignments(final String permissionName) {
    return CommandFutures.join(async.assignments(permissionName));
  }

  /**
   * Both ids are forwarded together, so the overview is for one client database id within one
   * channel.
   */
  public List<PermissionAssignment> overview(final ChannelId channelId,
      final ClientDatabaseId clientDatabaseId) {
    return CommandFutures.join(async.overview(channelId, clientDatabaseId));
  }

  /**
   * Blocks until the reset finishes and returns the String its future holds.
   */
  public String reset() {
    return CommandFutures.join(async.reset());
  }

  public List<Permission> assigned(final PermissionTarget target) {
    return CommandFutures.join(async.assigned(target));
  }

  /**
   * Name-and-value form; the overload below takes the same data as a PermissionGrant.
   */
  public void add(final PermissionTarget target, final String permissionName, final int value) {
    CommandFutures.join(async.add(target, permissionName, value));
  }

  public void add(final PermissionTarget target, final PermissionGrant grant) {
    CommandFutures.join(async.add(target, grant));
  }

  public void delete(final PermissionTarget target, final String permissionName) {
    CommandFutures.join(async.delete(target, permissionName));
  }

  /**
   * Targets server groups by type instead of a single PermissionTarget.
   */
  public void addToAllServerGroups(final ServerGroupType type, final PermissionGrant grant) {
    CommandFutures.join(async.addToAllServerGroups(type, grant));
  }

  /**
   * Mirrors addToAllServerGroups but needs only the permission name, since no value is removed.
   */
  public void deleteFromAllServerGroups(final ServerGroupType type, final String permissionName) {
    CommandFutures.join(async.deleteFromAllServerGroups(type, permissionName));
  }
}
