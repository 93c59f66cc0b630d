/*
 * Converts property names between camelCase and lower_case_with_underscores. Null passes through
 * unchanged.
 */
package com.zalsavo.faar.json;

public class LowerCaseWithUnderscoresPropertyNameMapper
{
	public static String mapJavaToRubyPropertyName(String name)
	{
		if (name != null)
		{
			StringBuilder builder = new StringBuilder();
			char[] chars = name.toCharArray();
			int i = chars.length;
			for (int j = 0; j < i; j++)
			{
				char c = chars[j];
				// Example: "userId" becomes "user_id". A leading capital gives a leading
				// underscore, so "Id" becomes "_id".
				if (Character.isUpperCase(c))
				{
					builder.append('_');
					c = Character.toLowerCase(c);
				}
				builder.append(c);
			}
			name = builder.toString();
		}
		return name;
	}

	public static String mapRubyToJavaPropertyName(String name)
	{
		if (name != null)
		{
			StringBuilder builder = new StringBuilder();
			char[] chars = name.toCharArray();
			int i = chars.length;
			int capitalizeNext = 0;
			for (int k = 0; k < i; k++)
			{
				char c = chars[k];
				// Example: "user_id" becomes "userId". Underscores are dropped, repeated
				// underscores collapse, and a trailing one is lost.
				if (c == '_')
				{
					capitalizeNext = 1;
				}
				else if (capitalizeNext != 0)
				{
					builder.append(Character.toUpperCase(c));
					capitalizeNext = 0;
				}
				else
				{
					builder.append(c);
				}
			}
			name = builder.toString();
		}
		return name;
	}
}
