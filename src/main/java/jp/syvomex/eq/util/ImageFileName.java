/*
 * Holds image file names as plain strings with no extension: one single name, an empty ALL_FILES
 * array and a DELETE_FILES list.
 */
package jp.syvomex.eq.util;

public class ImageFileName {

	public static final String FILE_EQ_ABOUT = "eq_about_neo2";

	/**
	 * Empty, so a loop over it does nothing.
	 */
	public static final String[] ALL_FILES = {
	};

	public static final String[] DELETE_FILES = {
		"eq_about_neo",
		"help_eq_about",
		"help_image_illust_1",
		"help_image_illust_2_1",
		"help_image_illust_2_2",
		"help_shikumi1",
		"help_shikumi2",
		"help_shikumi3_1",
		"help_shikumi3_2",
		"help_shikumi3_3",
		"help_shikumi4_1",
		"help_shikumi4_2",
		"help_shikumi4_3",
		"help_shikumi4_4",
		"help_shikumi4_5",
		"help_shikumi4_6",
		"help_shikumi4_7",
		"help_quiz_shikumi2_2",
		"eq_about_neo2",
		"help_quiz_shikumi1_3"
		};
}
