package com.renrelix.fsdk.callmonitor.network;

/** Marker made before a lookup answer is read; NumberLookup reads the fields itself. */
final class LookupParser {
}
