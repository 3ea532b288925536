/*
 * Read-only carrier of a contract address and a list of RPC URLs. With no setters or constructor
 * arguments, both stay null unless they are filled by field access, such as a JSON deserializer.
 */
package com.dradario.network.entity;

import java.util.List;

/**
 * 链上节点查询的配置：合约地址和 RPC 地址
 */
public class RpcConfig {

    private String contractAddress;
    private List<String> rpcUrls;

    public String getContractAddress() {
        return contractAddress;
    }

    public List<String> getRpcUrls() {
        return rpcUrls;
    }
}
