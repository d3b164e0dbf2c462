package com.xuexiang.xupdate.proxy;

import com.xuexiang.xupdate.entity.UpdateEntity;

/**
 * Stand-in for XUpdate's IUpdateParser: reads the server's answer to the check request.
 */
public interface IUpdateParser {
    UpdateEntity parseJson(String json) throws Exception;
}
