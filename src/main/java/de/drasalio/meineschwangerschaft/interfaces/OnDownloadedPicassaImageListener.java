/*
 * Callback interface with one method that takes an image URL string.
 */
package de.drasalio.meineschwangerschaft.interfaces;

public interface OnDownloadedPicassaImageListener 
{
	public void onDownloadedPicassaImage(String picassaImageUrl);
}
