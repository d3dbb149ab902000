// Stand-in for the ad SDK's log levels, which no registry here serves.
package com.purplebrain.adbuddiz.sdk;

public enum AdBuddizLogLevel {
    Info
}
