package com.dorridor.gysdk.api.result;

import java.util.List;

/**
 * API列表结果基类
 */
public class ApiListResult<T> extends ApiResult<List<T>> {
}
