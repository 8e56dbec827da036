// Plain stand-in for the Baidu location SDK's LocationClientOption (no location device here): the options
// of a location request; the app only passes the default ones on.
package com.baidu.location;

public class LocationClientOption {
}
