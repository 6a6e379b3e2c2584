/*
 * Names the HTTP version a NetworkResponse was carried over.
 */
package tv.melsadex.network;

public enum NetworkProtocol {
    HTTP_1_0, HTTP_1_1, HTTP_2
}
