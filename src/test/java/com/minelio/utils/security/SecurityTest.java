/*
 * Checks two round trips: Security's cipher decrypts back through both the app and the backend,
 * and changes when the input changes; SecurityNumber's coded price is not the plain two-decimal
 * text and decodes to the same value.
 */
package com.minelio.utils.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.minelio.vitahelper.AppTestCase;

import org.junit.Test;

import backend.Backend;

public class SecurityTest extends AppTestCase {

	@Test
	public void encryptsWithTheServedKeyAndDecryptsBack() throws Exception {
		String cipher = Security.encrypt("12345");
		assertEquals("12345", Security.decrypt(cipher));
		assertEquals("12345", Backend.decrypt(cipher));
		assertNotEquals(cipher, Security.encrypt("12346"));
	}

	@Test
	public void priceMapsToLettersAndBack() {
		String coded = SecurityNumber.enPriceByDouble(108.5);
		assertNotEquals("108.50", coded);
		assertEquals(108.5, SecurityNumber.dePriceByString(coded), 0.001);
	}
}
