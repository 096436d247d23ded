package org.drarerel.wifiauth.httplib;

/**
 * Where HttpConnector writes what it sends and receives.
 */
public interface IApiLogInterFace {
    void info(String message);
}
