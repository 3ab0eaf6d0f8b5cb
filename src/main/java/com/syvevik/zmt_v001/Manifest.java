package com.syvevik.zmt_v001;

public final class Manifest {

	/**
	 * The name joins the Getui service permission prefix with this app's package name.
	 */
	public static final class permission {
		/**
		 * Permission of the Getui service.
		 */
		public static final String zmt_v001 = "getui.permission.GetuiService.com.syvevik.zmt_v001";
	}
}
