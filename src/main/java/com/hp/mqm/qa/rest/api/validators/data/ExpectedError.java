/*
 * Holds the id and title of an error that a test expects, either given directly or looked up from
 * a fixed table keyed by the ErrorTypes constants. The table is written twice, once in the
 * type-taking constructor and once in setErrorType, and both map each constant to the same id and
 * title, so a change to one case must be copied to the other. Callers build an instance with one
 * of the three constructors, may change it later through the setters or setErrorType, and read it
 * back through the getters.
 */
package com.hp.mqm.qa.rest.api.validators.data;

public class ExpectedError
{
    /**
     * Starts as an empty string; only the no-argument constructor keeps that value, and every
     * other path writes it through the constructors or setters.
     */
    private String ErrorId= "";

    /**
     * Most types in the table set this to an empty string; a few set a short text, for example
     * entityNotFound gives "No entity of type" and unknownFieldName gives "doesn't have a field
     * named:".
     */
    private String ErrorTitle="";

    /**
     * Each constant here has a case in both switches below, so a constant added to the enum needs
     * a matching case in each switch to get an id and title.
     */
    public enum ErrorTypes {
        checkInFailure,
        checkOutFailure,
        entityNotFound,
        generalError,
        invalidFilterExpression,
        invalidListFieldValue,
        invalidValueTypeForField,
        lockFailure,
        operationForbidden,
        requiredFieldMissing,
        sessionHasExpired,
        undoCheckOutFailure,
        unknownFieldName,
        invalidQuerySyntax,
        invalidQueryValue,
        methodNotAllowed,
        badRequest,
        readOnlyField,
        bulkOperationException,
        businessRuleValidationError
    }

    /**
     * Both fields stay at their empty initial values until a setter or setErrorType fills them.
     */
    public ExpectedError()
    {

    }

    /**
     * Sets both fields from the table; for example entityNotFound gives id
     * "qccore.entity-not-found" and title "No entity of type". A null type throws
     * NullPointerException, because switching on a null enum reference does.
     */
    public ExpectedError(ErrorTypes type)
    {
        // There is no default case, so a constant without a case here leaves both fields at their
        // empty initial values.
        switch (type)
        {
            case checkInFailure:
                ErrorId ="qccore.check-in-failure";
                ErrorTitle="";
                break;

            case checkOutFailure:
                ErrorId ="qccore.check-out-failure";
                ErrorTitle="";
                break;
            case entityNotFound:
                ErrorId ="qccore.entity-not-found";
                ErrorTitle="No entity of type";
                break;

            case generalError:
                ErrorId ="qccore.general-error";
                ErrorTitle="";
                break;

            case invalidFilterExpression:
                ErrorId ="qccore.invalid-filter-expression";
                ErrorTitle="";
                break;

            case invalidListFieldValue:
                ErrorId ="qccore.invalid-list-field-value";
                ErrorTitle="";
                break;

            case invalidValueTypeForField:
                ErrorId ="qccore.invalid-value-type-for-field";
                ErrorTitle="";
                break;

            case lockFailure:
                ErrorId ="qccore.lock-failure";
                ErrorTitle="";
                break;

            case operationForbidden:
                ErrorId ="qccore.operation-forbidden";
                ErrorTitle="";
                break;

            case requiredFieldMissing:
                ErrorId="qccore.required-field-missing";
                ErrorTitle="";
                break;

            case sessionHasExpired:
                ErrorId="qccore.session-has-expired";
                ErrorTitle="";
                break;

            case undoCheckOutFailure:
                ErrorId="qccore.undo-check-out-failure";
                ErrorTitle="";
                break;

            case unknownFieldName:
                ErrorId="qccore.unknown-field-name";
                ErrorTitle="doesn't have a field named:";
                break;
            case invalidQuerySyntax:
                ErrorId="qccore.invalid-query-syntax";
                ErrorTitle="";
                break;
            case invalidQueryValue:
                ErrorId="qccore.invalid-query-value";
                ErrorTitle="";
                break;
            case methodNotAllowed:
                ErrorId="qccore.method-not-allowed";
                ErrorTitle="Method not allowed";
                break;
            case badRequest:
                ErrorId="qccore.bad-request";
                ErrorTitle="";
                break;
            case readOnlyField:
                ErrorId="qccore.method-not-allowed";
                ErrorTitle="Method not allowed";
                break;
            case bulkOperationException:
                ErrorId="qccore.bulk-operation-exception";
                ErrorTitle="bulk-operation-exception";
                break;
            case businessRuleValidationError:
                ErrorId="qccore.business-rule-validation-error";
                ErrorTitle="";
                break;
        }

    }

    /**
     * Stores both values as given, null included, without checking them against the table, so an
     * id and title that no ErrorTypes constant produces can be expected.
     */
    public ExpectedError(String Id, String Title)
    {
        this.ErrorId = Id;
        this.ErrorTitle=Title;
    }

    public String getIdByErrorType(ErrorTypes type)
    {
        return this.ErrorId;
    }

    public String getTitleByErrorType(ErrorTypes type)
    {
        return this.ErrorTitle;
    }

    /**
     * @return The ErrorId
     */
    public String getErrorId() {
        return ErrorId;
    }

    /**
     * @param errorId
     * The ErrorId
     */
    public void setErrorId(String errorId) {
        // Changes only the id; the title keeps its earlier value, so the pair can end up mixing
        // values from different table entries.
        this.ErrorId = errorId;
    }

    /**
     * @return The ErrorTitle
     */
    public String getErrorTitle() {
        return ErrorTitle;
    }

    /**
     * @param errorTitle
     * The ErrorTitle
     */
    public void setErrorTitle(String errorTitle) {
        // Changes only the title and leaves the id as it was.
        this.ErrorTitle = errorTitle;
    }


    /**
     * Overwrites both id and title, including any earlier custom title.
     */
    public void setErrorType(ErrorTypes errorType)
    {
        // Uses the same mapping as the type-taking constructor, and a null errorType throws
        // NullPointerException in the same way. With no default case, a constant that has no case
        // here leaves the earlier id and title in place instead of resetting them to empty
        // strings.
        switch (errorType)
        {
            case checkInFailure:
                this.ErrorId ="qccore.check-in-failure";
                this.ErrorTitle="";
                break;

            case checkOutFailure:
                this.ErrorId ="qccore.check-out-failure";
                this.ErrorTitle="";
                break;
            case entityNotFound:
                this.ErrorId ="qccore.entity-not-found";
                this.ErrorTitle="No entity of type";
                break;

            case generalError:
                this.ErrorId ="qccore.general-error";
                this.ErrorTitle="";
                break;

            case invalidFilterExpression:
                this.ErrorId ="qccore.invalid-filter-expression";
                this.ErrorTitle="";
                break;

            case invalidListFieldValue:
                this.ErrorId ="qccore.invalid-list-field-value";
                this.ErrorTitle="";
                break;

            case invalidValueTypeForField:
                this.ErrorId ="qccore.invalid-value-type-for-field";
                this.ErrorTitle="";
                break;

            case lockFailure:
                this.ErrorId ="qccore.lock-failure";
                this.ErrorTitle="";
                break;

            case operationForbidden:
                this.ErrorId ="qccore.operation-forbidden";
                this.ErrorTitle="";
                break;

            case requiredFieldMissing:
                this.ErrorId="qccore.required-field-missing";
                this.ErrorTitle="";
                break;

            case sessionHasExpired:
                this.ErrorId="qccore.session-has-expired";
                this.ErrorTitle="";
                break;

            case undoCheckOutFailure:
                this.ErrorId="qccore.undo-check-out-failure";
                this.ErrorTitle="";
                break;

            case unknownFieldName:
                this.ErrorId="qccore.unknown-field-name";
                this.ErrorTitle="doesn't have a field named:";
                break;
            case invalidQuerySyntax:
                this.ErrorId="qccore.invalid-query-syntax";
                this.ErrorTitle="";
                break;
            case invalidQueryValue:
                this.ErrorId="qccore.invalid-query-value";
                this.ErrorTitle="";
                break;
            case methodNotAllowed:
                this.ErrorId="qccore.method-not-allowed";
                this.ErrorTitle="Method not allowed";
                break;
            case badRequest:
                this.ErrorId="qccore.bad-request";
                this.ErrorTitle="";
                break;
            case readOnlyField:
                this.ErrorId="qccore.method-not-allowed";
                this.ErrorTitle="Method not allowed";
                break;
            case bulkOperationException:
                this.ErrorId="qccore.bulk-operation-exception";
                this.ErrorTitle="bulk-operation-exception";
                break;
            case businessRuleValidationError:
                this.ErrorId="qccore.business-rule-validation-error";
                this.ErrorTitle="";
                break;
        }
    }

}
