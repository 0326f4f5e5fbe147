// Stand-in for the banner library (not served by Maven Central): makes the holder of each page.
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator<VH>
{
    VH createHolder();
}
