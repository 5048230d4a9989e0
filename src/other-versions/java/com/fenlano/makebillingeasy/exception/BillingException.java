/*
 * Checked exception hierarchy for billing failures. An abstract base builds its message from a
 * BillingResultInfo, and twelve final nested subclasses, one for each failure kind, pass that
 * result straight up to it. Callers can catch the base to handle any billing failure, or catch one
 * subclass, such as UserCanceledException, to react to a single case.
 */
package com.fenlano.makebillingeasy.exception;

import billingresult.BillingResultInfo;

public abstract class BillingException extends Exception {

    /**
     * The message embeds responseCode and debugMessage, so code 5 with debug message "x" gives
     * "Billing exception, code: 5, message: x". A null billingResult throws NullPointerException
     * while the message is being built.
     */
    public BillingException(BillingResultInfo billingResult) {
        super("Billing exception, code: " + billingResult.responseCode + ", message: " + billingResult.debugMessage);
    }

    /**
     * The result object is not stored; only the formatted message survives, so a caller tells the
     * cases apart by exception type.
     */
    public static final class ItemNotOwnedException extends BillingException {
        public ItemNotOwnedException(BillingResultInfo billingResult) {
            super(billingResult);
        }
    }

    public static final class UserCanceledException extends BillingException {
        public UserCanceledException(BillingResultInfo billingResult) {
            super(billingResult);
        }
    }

    public static final class ItemUnavailableException extends BillingException {
        public ItemUnavailableException(BillingResultInfo billingResult) {
            super(billingResult);
        }
    }

    public static final class UnknownException extends BillingException {
        public UnknownException(BillingResultInfo billingResult) {
            super(billingResult);
        }
    }

    public static final class NetworkErrorException extends BillingException {
        public NetworkErrorException(BillingResultInfo billingResult) {
            super(billingResult);
        }
    }

    public static final class FatalErrorException extends BillingException {
        public FatalErrorException(BillingResultInfo billingResult) {
            super(billingResult);
        }
    }

    public static final class ServiceUnavailableException extends BillingException {
        public ServiceUnavailableException(BillingResultInfo billingResult) {
            super(billingResult);
        }
    }

    public static final class DeveloperErrorException extends BillingException {
        public DeveloperErrorException(BillingResultInfo billingResult) {
            super(billingResult);
        }
    }

    public static final class BillingUnavailableException extends BillingException {
        public BillingUnavailableException(BillingResultInfo billingResult) {
            super(billingResult);
        }
    }

    public static final class ItemAlreadyOwnedException extends BillingException {
        public ItemAlreadyOwnedException(BillingResultInfo billingResult) {
            super(billingResult);
        }
    }

    public static final class ServiceDisconnectedException extends BillingException {
        public ServiceDisconnectedException(BillingResultInfo billingResult) {
            super(billingResult);
        }
    }

    /**
     * Like its siblings, this class differs only in type, which is what a catch clause has to
     * match on.
     */
    public static final class FeatureNotSupportedException extends BillingException {
        public FeatureNotSupportedException(BillingResultInfo billingResult) {
            super(billingResult);
        }
    }
}
