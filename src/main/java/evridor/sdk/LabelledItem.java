/*
 * TileLayer2 whose setLabels stores job through setApiKey and room through setServerUrl.
 */
package evridor.sdk;

import com.evridor.common.LTKContext;

public class LabelledItem extends TileLayer2
{
    public LabelledItem(LTKContext context, String itemId, TileLayer2 parent,
            PropertySet config)
    {
        super(context, itemId, parent, config);
    }

    public void setLabels(String job, String room)
    {
        super.setApiKey(job);
        super.setServerUrl(room);
    }
}
