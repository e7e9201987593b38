/*
 * Unit tests for the form validation constraints, each called directly, and for
 * StringValueValidator, which runs an array of constraints over one string and gathers the
 * failures into a FormValidation. A constraint's validate answers null when the value passes and a
 * non-null error when it fails.
 */
package com.pridavik.pridavik_android_api_library;

import com.pridavik.pridavik_android_api_library.form.validation.FormValidation;
import com.pridavik.pridavik_android_api_library.form.validation.StringValueValidator;
import com.pridavik.pridavik_android_api_library.form.validation.constraint.NotBlank;
import com.pridavik.pridavik_android_api_library.form.validation.constraint.PhoneNumberConstraint;
import com.pridavik.pridavik_android_api_library.form.validation.constraint.StringMinimum;
import com.pridavik.pridavik_android_api_library.form.validation.constraint.StringValueValidatorConstraint;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class FormValidationTest {

    @Test
    public void notBlankRejectsNullAndEmptyOnly() {
        NotBlank notBlank = new NotBlank();
        assertNotNull(notBlank.validate((String) null));
        assertNotNull(notBlank.validate(""));
        // A single space passes, so the check is for null or empty, not for whitespace.
        assertNull(notBlank.validate(" "));
        // The int overload rejects Integer.MIN_VALUE yet accepts 0.
        assertNotNull(notBlank.validate(Integer.MIN_VALUE));
        assertNull(notBlank.validate(0));
    }

    @Test
    public void stringMinimumCountsCharacters() {
        StringMinimum minimum = new StringMinimum(6);
        assertNotNull(minimum.validate("12345"));
        // Six characters meet a minimum of six, so the bound is inclusive.
        assertNull(minimum.validate("123456"));
    }

    @Test
    public void phoneNumberConstraintChecksTheFormatAndLeavesBlankToNotBlank() {
        PhoneNumberConstraint phone = new PhoneNumberConstraint();
        assertNull(phone.validate("+1 (514) 555-0199"));
        assertNull(phone.validate("514.555.0199"));
        assertNotNull(phone.validate("555-01"));
        assertNotNull(phone.validate("call me"));
        // Null and empty pass here, which leaves them for NotBlank to report.
        assertNull(phone.validate(null));
        assertNull(phone.validate(""));
    }

    @Test
    public void validatorReportsEveryFailedConstraint() {
        StringValueValidator validator = new StringValueValidator(new StringValueValidatorConstraint[]{
                new NotBlank(), new StringMinimum(3), new PhoneNumberConstraint()});
        FormValidation validation = validator.validate("");
        assertFalse(validation.isValid());
        // The empty string fails NotBlank and StringMinimum(3) but passes the phone check, which
        // gives two errors.
        assertEquals(2, validation.validationErrors.size());
        assertTrue(validator.validate("514 555 0199").isValid());
    }
}
