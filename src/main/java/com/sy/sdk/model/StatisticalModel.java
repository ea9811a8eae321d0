package com.sy.sdk.model;

/**
 * An entry of the statistics kept in BTSDKConstants.
 */
public class StatisticalModel {
}
