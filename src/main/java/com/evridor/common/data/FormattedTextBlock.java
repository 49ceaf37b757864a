/*
 * Wraps an internal formatted-text list so callers can add and read FormattedText items: each add
 * stores the item's internal span, and each read wraps the stored span in a new FormattedText.
 */
package com.evridor.common.data;

import com.evridor.common.LTKObject;
import com.jalnetec.nb.data.FormattedTextList;
import com.jalnetec.nb.data.TextSpan;

/**
 * It is composed of a list of formatted text.
 * 
 */
public class FormattedTextBlock implements LTKObject {
	
	/** the internal text list.*/
	private FormattedTextList		textBlock;
	
	public FormattedTextBlock(Object textBlock) {
		// A null argument gives an empty list, so the other methods never see a null list.
		if(null == textBlock)
			this.textBlock = new FormattedTextList();
		else
			this.textBlock = (FormattedTextList) textBlock;
	}

	@Override
	public Object getInternalObject() {
		return this.textBlock;
	}
	
	public void addFormattedText(FormattedText formattedBlock) {
		if(formattedBlock == null)
			throw new IllegalArgumentException("formattedBlock is null");
		
		this.textBlock.addFormattedText((TextSpan)formattedBlock.getInternalObject());
	}
	
	public FormattedText getFormattedText(int index){
		return new FormattedText(this.textBlock.getFormattedText(index));
	}
	
	public int getFormattedTextCount() {
		return this.textBlock.getFormattedTextCount();
	}
}
