package com.neusoft.saca.cloudpush.sdk.message;

import java.util.List;

/**
 * Content of an IMAGE, WEBLINK or VIDEO message: the files with their thumbnails.
 */
public class ContentObj {
	private List<DataObj> dataList;

	public List<DataObj> getDataList() {
		return dataList;
	}

	public static class DataObj {
		private String mainUrl;
		private String thumbnailUrl;

		public String getMainUrl() {
			return mainUrl;
		}

		public String getThumbnailUrl() {
			return thumbnailUrl;
		}
	}
}
