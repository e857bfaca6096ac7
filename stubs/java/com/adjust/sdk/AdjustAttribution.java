// Stand-in for Adjust (com.adjust.sdk): the type its listener receives; this stand-in never sends one.
package com.adjust.sdk;

public class AdjustAttribution {
}
