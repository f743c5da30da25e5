/*
 * Checks that a response has exactly one Date header in RFC 822 GMT form and that it lies within
 * 60 seconds of the local clock. The value first passes a regex shape check. It is then parsed
 * strictly with a US-locale, GMT-zoned SimpleDateFormat, and the absolute gap in milliseconds is
 * compared with allowedDiffInSec * 1000. Every failure throws a RuntimeException carrying the
 * request and response report.
 */
package com.hp.mqm.qa.rest.api.validators.headervalidators;

import com.hp.mqm.qa.rest.api.network.data.ExpectedData;
import com.hp.mqm.qa.rest.api.network.data.RequestData;
import com.hp.mqm.qa.rest.api.network.data.ResponseData;
import com.hp.mqm.qa.rest.api.utils.ExceptionUtils;
import com.hp.mqm.qa.rest.api.validators.base.ValidatorBase;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class HeaderDateValidator extends ValidatorBase {

    /**
     * Tolerance in seconds, in either direction; it is converted to 60 * 1000 = 60000 ms at the
     * comparison.
     */
    private final int allowedDiffInSec = 60;
    private final String errorMessageCantParseDate = "Can't parse date value from string: \"%s\", it must be similar to \"Tue, 14 Apr 2015 12:34:56 GMT\" according to RFC 822";

    @Override
    public void validate(RequestData request, ResponseData response, ExpectedData expected) {

        if ((response == null) || (response.getHeaders() == null) || response.getHeaders().isEmpty()) {
            String errorMessage = "No HTTP Headers in response";
            throw new RuntimeException(ExceptionUtils.getExceptionReport(errorMessage, request, response));
        }

        String dateHeader = "";
        final Map<String, List<String>> responseHeaders = response.getHeaders();
        // Only the exact key "Date" is looked up; there is no lowercase fallback here.
        List<String> headerDatesList = responseHeaders.get("Date");

        // The size check rejects an empty list as well as a header sent two or more times.
        if ((headerDatesList == null) || (headerDatesList.size() != 1)) {
            String errorMessage = "No value in Header \"Date\" or Header \"Date\" present in HTTP Headers twice or more times";
            throw new RuntimeException(ExceptionUtils.getExceptionReport(errorMessage, request, response));
        }

        dateHeader = headerDatesList.get(0);
        // The pattern accepts "Tue, 14 Apr 2015 12:34:56 GMT", allows one or two digits for day
        // and time fields, and accepts GMT in any letter case. Offsets such as "+0000" are
        // rejected before parsing.
        final String regex = "\\w{3}, \\d{1,2} \\w{3} \\d{4} \\d{1,2}:\\d{1,2}:\\d{1,2} [Gg][Mm][Tt]";
        if (!dateHeader.matches(regex)) {
            String exceptionMessage = String.format(errorMessageCantParseDate, dateHeader);
            throw new RuntimeException(ExceptionUtils.getExceptionReport(exceptionMessage, request, response));
        }

        // Locale.US lets English day and month names parse whatever the default locale is.
        // Non-lenient parsing rejects values the regex lets through, such as day 32.
        SimpleDateFormat ft = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.US);
        ft.setLenient(false);
        // The GMT zone also governs the format call below, so the expected time is printed in the
        // same zone as the header.
        ft.setTimeZone(TimeZone.getTimeZone("GMT"));

        Date dateFromHeader = null;

        try {
            dateFromHeader = ft.parse(dateHeader);
        } catch (Exception e) {
            String exceptionMessage = String.format(errorMessageCantParseDate, dateHeader);
            throw new RuntimeException(ExceptionUtils.getExceptionReport(exceptionMessage, request, response));
        }

        Calendar calendar = Calendar.getInstance();
        Date expectedDate = calendar.getTime();

        // The absolute value means a header ahead of or behind the local clock counts the same.
        // For example, header 12:34:56 against local 12:36:00 gives 64000 > 60000 and fails, while
        // a gap of exactly 60000 passes.
        long diff = Math.abs(expectedDate.getTime() - dateFromHeader.getTime());
        if (diff > allowedDiffInSec * 1000) {
            String message = "HeadersDateValidator - expected value is \"%s\", but actual value from Header Date is \"%s\". Difference is %s milliseconds";
            String expectedDateAsString = ft.format(expectedDate);
            String exceptionMessage = String.format(message, expectedDateAsString, dateHeader, String.valueOf(diff));
            throw new RuntimeException(ExceptionUtils.getExceptionReport(exceptionMessage, request, response));
        }
    }
}
