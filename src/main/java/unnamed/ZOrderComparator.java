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
    public int compare(Object obj, Object obj1)
    {
        return compareZ((BaseElement)obj, (BaseElement)obj1);
    }

    /**
     * Items with a higher touch state sort first, so they are hit-tested before the others.
     */
    public int compareZ(BaseElement baseelement, BaseElement baseelement1)
    {
        if(baseelement.getTouchState() > baseelement1.getTouchState())
            return -1;
        else if(baseelement.getTouchState() < baseelement1.getTouchState())
            return 1;
        else
            return 0;
    }
}
