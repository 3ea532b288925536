/*
 * Assembles an error code string by joining four fields: module, sub-module, error type and a
 * one-character extension. Each field is set through chainable, synchronized setters that silently
 * ignore input failing the checks in ErrorModules, InitializationSubModules,
 * InitializationErrorTypes, MediaSubModules or MediaErrorTypes. The initialization and media
 * setters write the same sub-module and error-type fields, so whichever valid call comes last
 * wins. build() joins the current fields, and buildInfo() wraps them with that joined string in an
 * ErrorCodeInfo whose description methods look the parts up again in the initialization tables.
 */
package com.drasano.code;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringScrambler;

public class ErrorCodeBuilder {
    
    
    
    private String moduleCode;
    private String subModuleCode;
    private String errorTypeCode;
    private String extension;
    private static final String DEFAULT_EXTENSION = "";
    
    /**
     * Starts from the module value returned by StringScrambler and blank sub-module and error-type
     * parts, so build() works before any setter is called.
     */
    private ErrorCodeBuilder() {
        this.moduleCode = StringScrambler.scramble("").intern();
        this.subModuleCode = "";
        this.errorTypeCode = "";
        this.extension = DEFAULT_EXTENSION;
    }
    
    
    public static ErrorCodeBuilder create() {
        return new ErrorCodeBuilder();
    }
    
    
    /**
     * A null or invalid module leaves the current module in place, and the caller gets no signal
     * that the value was dropped.
     */
    public synchronized ErrorCodeBuilder withModule(String module) {
        
        if (!ErrorModules.isValidModule(module)) {
            return this;
        }
        this.moduleCode = module;
        return this;
    }
    
    
    public synchronized ErrorCodeBuilder withInitializationSubModule(String subModule) {
        
        if (!InitializationSubModules.isValidSubModule(subModule)) {
            return this;
        }
        this.subModuleCode = subModule;
        return this;
    }
    
    
    /**
     * Only raises the error type. A valid code replaces the current one when the field is still
     * blank, or when both parse as integers and the new one is larger. With a current value of 03,
     * a later 02 is kept out and a later 05 replaces it.
     */
    public synchronized ErrorCodeBuilder withInitializationErrorType(String errorType) {
        
        if (!InitializationErrorTypes.isValidErrorType(errorType)) {
            return this;
        }

        // 检查新错误码是否比当前错误码大
        if (!InitializationErrorTypes.isErrorCodeGreater(errorType, this.errorTypeCode)) {
            return this;
        }

        this.errorTypeCode = errorType;
        return this;
    }
    
    
    /**
     * Needed before recording a lower initialization error type, since withInitializationErrorType
     * only accepts a larger one unless the field is blank.
     */
    public synchronized ErrorCodeBuilder clearInitializationErrorType() {
        this.errorTypeCode = "";
        return this;
    }
    
    
    public synchronized ErrorCodeBuilder withMediaSubModule(String subModule) {
        
        if (!MediaSubModules.isValidSubModule(subModule)) {
            return this;
        }
        this.subModuleCode = subModule;
        return this;
    }
    
    
    /**
     * Unlike the initialization setter, any valid media error type overwrites the current one
     * regardless of order.
     */
    public synchronized ErrorCodeBuilder withMediaErrorType(String errorType) {
        
        if (!MediaErrorTypes.isValidErrorType(errorType)) {
            return this;
        }

        this.errorTypeCode = errorType;
        return this;
    }
    
    
    /**
     * Resets the same field as clearInitializationErrorType.
     */
    public synchronized ErrorCodeBuilder clearMediaErrorType() {
        this.errorTypeCode = "";
        return this;
    }
    
    
    /**
     * Null, or any string whose length is not exactly one, keeps the previous extension; for
     * example "ab" is ignored.
     */
    public synchronized ErrorCodeBuilder withExtension(String ext) {
        // 扩展位只有一位
        if (ext != null && ext.length() == 1) {
            this.extension = ext;
        }
        return this;
    }
    
    
    /**
     * Plain concatenation with no separators; ErrorCodeManager.parseErrorCode splits a
     * six-character code back into two-character parts by position.
     */
    public String build() {
        return moduleCode + subModuleCode + errorTypeCode + extension;
    }
    
    
    /**
     * The full code is computed from the same fields at the moment of the call, so later setter
     * calls do not change the returned object.
     */
    public ErrorCodeInfo buildInfo() {
        return new ErrorCodeInfo(moduleCode, subModuleCode, errorTypeCode, build());
    }
    
    
    public String getModuleCode() {
        return moduleCode;
    }
    
    
    public String getSubModuleCode() {
        return subModuleCode;
    }
    
    
    public String getErrorTypeCode() {
        return errorTypeCode;
    }
    
    
    /**
     * Snapshot of a code's parts plus its full string; it keeps whatever strings it is given,
     * including ones that failed validation.
     */
    public static class ErrorCodeInfo {
        
        private final String moduleCode;

        private final String subModuleCode;

        private final String errorTypeCode;

        private final String fullCode;
        
        public ErrorCodeInfo(String moduleCode, String subModuleCode, String errorTypeCode, String fullCode) {
            this.moduleCode = moduleCode;
            this.subModuleCode = subModuleCode;
            this.errorTypeCode = errorTypeCode;
            this.fullCode = fullCode;
        }
        
        
        /**
         * All three parts are checked against the module and initialization tables, whichever
         * setters produced them.
         */
        public boolean isValid() {
            return ErrorModules.isValidModule(moduleCode) &&
                   InitializationSubModules.isValidSubModule(subModuleCode) &&
                   InitializationErrorTypes.isValidErrorType(errorTypeCode);
        }
        
        
        /**
         * Each part falls back to its table's default text when unrecognized, then the three texts
         * are merged through a format string obtained from StringScrambler.
         */
        public String getDescription() {
            String moduleDesc = ErrorModules.getModuleDescription(moduleCode);
            String subModuleDesc = InitializationSubModules.getSubModuleDescription(subModuleCode);
            String errorTypeDesc = InitializationErrorTypes.getErrorTypeDescription(errorTypeCode);

            // 使用加密的格式字符串
            String format = StringScrambler.scramble("").intern();
            return String.format(format, moduleDesc, subModuleDesc, errorTypeDesc);
        }
        
        public String getFullCode() {
            return fullCode;
        }

        public String getModuleCode() {
            return moduleCode;
        }

        public String getSubModuleCode() {
            return subModuleCode;
        }

        public String getErrorTypeCode() {
            return errorTypeCode;
        }
        
        
        /**
         * TextUtils.isEmpty treats null and the empty string alike, so both get the standard
         * error-type description; the result places the message and then the full code into the
         * format string.
         */
        public String getSimpleDescription(String customMessage) {
            // 如果没有自定义错误信息，则使用标准错误描述
            if (TextUtils.isEmpty(customMessage)) {
                customMessage = InitializationErrorTypes.getErrorTypeDescription(errorTypeCode);
            }

            // 使用加密的格式字符串
            String format = StringScrambler.scramble("").intern();
            return String.format(format, customMessage, getFullCode());
        }
    }
}
