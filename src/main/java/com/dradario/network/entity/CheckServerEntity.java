package com.dradario.network.entity;

import apkmanager.stringen.v1.StringScrambler;

import com.dradario.network.util.JsonHelper;

public class CheckServerEntity extends CheckBaseEntity {
  @Override
  public String toString() {
    return (new StringBuilder(512)).append(StringScrambler._se_v1("").intern()).append(StringScrambler._se_v1("").intern()).append(isSuccess()).append(StringScrambler._se_v1("").intern()).append(JsonHelper.toJsonArray(getResultList())).append(StringScrambler._se_v1("").intern()).toString();
  }
}
