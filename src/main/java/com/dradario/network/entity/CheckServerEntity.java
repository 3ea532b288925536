/*
 * Adds no fields of its own and only overrides toString to print the inherited success flag and
 * step results.
 */
package com.dradario.network.entity;

import apkmanager.stringen.v1.StringScrambler;

import com.dradario.network.util.JsonHelper;

public class CheckServerEntity extends CheckBaseEntity {
  @Override
  public String toString() {
    return (new StringBuilder(512)).append(StringScrambler.scramble("").intern()).append(StringScrambler.scramble("").intern()).append(isSuccess()).append(StringScrambler.scramble("").intern()).append(JsonHelper.toJsonArray(getResultList())).append(StringScrambler.scramble("").intern()).toString();
  }
}
