/*
 * Checks VideoUtil's two string transforms of a record's field 0 on fixed inputs.
 */
package com.zenratec.flm;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The ids that VideoUtil derives from a record's field 0: the video id to play and the picture's resource name. */
public class VideoUtilTest {

	@Test
	public void videoIdSwapsTheFirstTwoCharacters() {
		assertEquals("EiXdJsi3qyQ", VideoUtil.getId("iEXdJsi3qyQ"));
	}

	@Test
	public void imageIdIsLowerCaseWithUnderscoresForDashes() {
		// 1A-02fQCFHs becomes i1a_02fqcfhs: lower case, dash turned to underscore, and an i in
		// front.
		assertEquals("i1a_02fqcfhs", VideoUtil.prepareImageId("1A-02fQCFHs"));
	}
}
