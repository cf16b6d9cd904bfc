/*
 * Orders layer elements by touch state, highest first, so the sorted touch and slide lists try
 * those elements first; equal states compare as equal.
 */
package unnamed;

import java.util.Comparator;

class ZOrderComparator
    implements Comparator
{
    final LockLayerSurface layer;

    ZOrderComparator(LockLayerSurface layer)
    {
        this.layer = layer;
    }

    @Override
    public int compare(Object first, Object second)
    {
        return compareZ((BaseElement)first, (BaseElement)second);
    }

    public int compareZ(BaseElement first, BaseElement second)
    {
        if(first.getTouchState() > second.getTouchState())
            return -1;
        else if(first.getTouchState() < second.getTouchState())
            return 1;
        else
            return 0;
    }
}
