package evridor.sdk;

import com.jalnetec.binary.ElementWrapper;

public class CategoryListRequest
    extends CouponRequestHandler
{

    LabelledValue categoryQuery;

    public CategoryListRequest(LabelledValue query, RequestListener3 listener)
    {
        super(query, listener);
        categoryQuery = query;
    }

    /**
     * Appends a category-list-request element under root. The query extra becomes the position,
     * the key becomes broad-category-name and the value becomes category-name.
     */
    @Override
	public void fillQuery(ElementWrapper root)
    {
        ElementWrapper request = new ElementWrapper("category-list-request");
        root.addChild(request);
        RequestParamBuilder.addPreferences(request, categoryQuery.getExtra());
        RequestParamBuilder.addProperty(request, "broad-category-name", categoryQuery.getKey());
        RequestParamBuilder.addProperty(request, "category-name", categoryQuery.getValue());
    }

}
