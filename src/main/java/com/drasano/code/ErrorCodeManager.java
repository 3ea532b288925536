/*
 * Provides a lazily created singleton that builds, splits, validates and describes error codes
 * made of two-character module, sub-module and error-type parts. Parsing and validation both cut a
 * six-character input at fixed offsets and check each part against ErrorModules,
 * InitializationSubModules and InitializationErrorTypes. getErrorDescription reuses
 * parseErrorCode, so unrecognized parts reach the description tables as replacement values instead
 * of failing.
 */
package com.drasano.code;

import apkmanager.stringen.v1.StringScrambler;

public class ErrorCodeManager {
    
    
    
    private static final String INVALID_ERROR_CODE = "000000";
    private static final String EXTENSION_DIGIT = "";
    private static volatile ErrorCodeManager instance;
    
    private ErrorCodeManager() {
    }
    
    
    /**
     * Double-checked locking: the volatile field makes a fully constructed instance visible to
     * other threads. The second null check inside the lock stops two threads that both saw null
     * from each creating an instance.
     */
    public static ErrorCodeManager getInstance() {
        if (instance == null) {
            synchronized (ErrorCodeManager.class) {
                if (instance == null) {
                    instance = new ErrorCodeManager();
                }
            }
        }
        return instance;
    }

    /**
     * 生成完整的错误码
     *
     * @param module 模块代码
     * @param subModule 子模块代码
     * @param errorType 错误类型代码
     * @return 完整的错误码
     */
    public String generateErrorCode(String module, String subModule, String errorType) {
        // 验证各部分的有效性
        if (!ErrorModules.isValidModule(module) || !InitializationSubModules.isValidSubModule(subModule) || !InitializationErrorTypes.isValidErrorType(errorType)) {
            // If any single part is invalid, the whole result becomes this fixed fallback string
            // rather than a partial code.
            return StringScrambler.scramble("").intern();
        }

        // 拼接各部分并追加扩展位
        return module + subModule + errorType + StringScrambler.scramble("").intern();
    }
    
    
    public ErrorCodeBuilder.ErrorCodeInfo parseErrorCode(String errorCode) {
        // 校验错误码格式
        if (errorCode == null || errorCode.length() != 6) {
            // Null or wrong-length input yields an info object with a fallback module and full
            // code and blank other parts, instead of throwing.
            return new ErrorCodeBuilder.ErrorCodeInfo(StringScrambler.scramble("").intern(), "", "", StringScrambler.scramble("").intern());
        }
        
        // 提取各部分
        String moduleCode = errorCode.substring(0, 2);
        // For input 123456 this gives module 12, sub-module 34 and error type 56.
        String subModuleCode = errorCode.substring(2, 4);
        String errorTypeCode = errorCode.substring(4, 6);
        
        // 验证各部分的有效性，但即使无效也继续处理，以便给出具体的错误信息
        if (!ErrorModules.isValidModule(moduleCode)) {
            // Invalid parts are replaced, not rejected, while the original string is kept as the
            // full code, so the description still covers the parts that are valid.
            moduleCode = StringScrambler.scramble("").intern();
        }

        if (!InitializationSubModules.isValidSubModule(subModuleCode)) {
            subModuleCode = "";
        }

        if (!InitializationErrorTypes.isValidErrorType(errorTypeCode)) {
            errorTypeCode = "";
        }

        return new ErrorCodeBuilder.ErrorCodeInfo(moduleCode, subModuleCode, errorTypeCode, errorCode);
    }
    
    
    public String getErrorDescription(String errorCode) {
        ErrorCodeBuilder.ErrorCodeInfo info = parseErrorCode(errorCode);

        // 使用加密的格式字符串
        String format = StringScrambler.scramble("").intern();
        // Format arguments are the module, sub-module and error-type descriptions, in that order.
        return String.format(format, ErrorModules.getModuleDescription(info.getModuleCode()), InitializationSubModules.getSubModuleDescription(info.getSubModuleCode()), InitializationErrorTypes.getErrorTypeDescription(info.getErrorTypeCode()));
    }
    
    
    public boolean isValidErrorCode(String errorCode) {
        // 校验错误码格式
        if (errorCode == null || errorCode.length() != 6) {
            // Uses the same split as parseErrorCode, but returns false when any part fails instead
            // of substituting values.
            return false;
        }

        // 提取各部分
        String moduleCode = errorCode.substring(0, 2);
        String subModuleCode = errorCode.substring(2, 4);
        String errorTypeCode = errorCode.substring(4, 6);

        // 验证各部分的有效性
        return ErrorModules.isValidModule(moduleCode) && InitializationSubModules.isValidSubModule(subModuleCode) && InitializationErrorTypes.isValidErrorType(errorTypeCode);
    }
}
