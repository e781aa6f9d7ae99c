// Stand-in for the Baidu OCR SDK's com.baidu.ocr.sdk.OCR, which no registry serves: the calls
// com.cx.discern.module.DiscernModule and com.cx.discern.tool.RecognizeService make. The recognition is
// handed on to Debian's tesseract (see Tesseract) on one background thread, so results come back in
// the order asked; listeners are answered on the main thread. Results take the JSON forms of Baidu's
// OCR service: {"words_result":[{"words":..}],"words_result_num":n} for text, and
// {"words_result":{label:{"words":..}}} for licences, passports and household registers, the fields
// taken from the recognised lines by their printed labels (CardFields). An image with no text answers
// onError.
package com.baidu.ocr.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.GeneralBasicParams;
import com.baidu.ocr.sdk.model.GeneralParams;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.sdk.model.OcrRequestParams;
import com.baidu.ocr.sdk.model.OcrResponseResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OCR {
    /** 图片为空或读不了 */
    private static final int ERROR_IMAGE = 216200;
    /** 识别错误（包括图中没有文字） */
    private static final int ERROR_RECOGNIZE = 216630;
    private static final long TOKEN_LIFE_MILLIS = 30L * 24 * 3600 * 1000;

    private static final Pattern ID_NUMBER = Pattern.compile("\\d{17}[\\dXx]");
    private static final Pattern CARD_NUMBER = Pattern.compile("\\d[\\d ]{14,24}\\d");
    private static final Pattern CARD_VALID = Pattern.compile("\\b(\\d{2}/\\d{2})\\b");
    private static final Pattern MRZ = Pattern.compile("[A-Z0-9<]{30,}");

    private static OCR instance;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Random random = new Random();
    private ExecutorService worker;
    private AccessToken accessToken;

    private interface Build<T> {
        T build(List<Tesseract.Line> lines) throws JSONException;
    }

    private OCR() {
    }

    public static synchronized OCR getInstance(Context context) {
        if (instance == null) instance = new OCR();
        return instance;
    }

    /** 本地生成 token，不联网 */
    public void initAccessToken(OnResultListener<AccessToken> listener, Context context) {
        AccessToken token = new AccessToken(UUID.randomUUID().toString().replace("-", ""),
                System.currentTimeMillis() + TOKEN_LIFE_MILLIS);
        synchronized (this) {
            accessToken = token;
        }
        main.post(() -> listener.onResult(token));
    }

    public void recognizeGeneralBasic(GeneralBasicParams params, OnResultListener<OcrResponseResult> listener) {
        run(params.getImageFile(), tessLang(params.getLanguageType()), listener, lines -> words(lines, false));
    }

    public void recognizeAccurateBasic(GeneralBasicParams params, OnResultListener<OcrResponseResult> listener) {
        run(params.getImageFile(), tessLang(params.getLanguageType()), listener, lines -> words(lines, false));
    }

    /** 带每行位置 */
    public void recognizeAccurate(GeneralParams params, OnResultListener<OcrResponseResult> listener) {
        run(params.getImageFile(), tessLang(params.getLanguageType()), listener, lines -> words(lines, true));
    }

    public void recognizeHandwriting(OcrRequestParams params, OnResultListener<OcrResponseResult> listener) {
        run(params.getImageFile(), tessLang(null), listener, lines -> words(lines, false));
    }

    public void recognizeBankCard(OcrRequestParams params, OnResultListener<OcrResponseResult> listener) {
        run(params.getImageFile(), tessLang(null), listener, lines -> {
            String all = String.join("\n", texts(lines));
            JSONObject card = new JSONObject();
            String number = "";
            Matcher m = CARD_NUMBER.matcher(all);
            while (m.find()) {
                int digits = m.group().replace(" ", "").length();
                if (digits >= 16 && digits <= 19) {
                    number = m.group();
                    break;
                }
            }
            card.put("bank_card_number", number);
            Matcher v = CARD_VALID.matcher(all);
            card.put("valid_date", v.find() ? v.group(1) : "");
            String bank = "";
            for (String line : texts(lines)) {
                if (line.contains("银行")) {
                    bank = line.substring(0, line.indexOf("银行") + 2);
                    break;
                }
            }
            card.put("bank_name", bank);
            return new OcrResponseResult(new JSONObject().put("log_id", logId()).put("result", card).toString());
        });
    }

    public void recognizeBusinessLicense(OcrRequestParams params, OnResultListener<OcrResponseResult> listener) {
        String[][] spec = {
                {"单位名称", "名称"}, {"类型", "类型"}, {"地址", "住所", "地址", "经营场所"},
                {"法人", "法定代表人", "负责人", "经营者"}, {"注册资本", "注册资本"}, {"实收资本", "实收资本"},
                {"成立日期", "成立日期", "注册日期"}, {"有效期", "营业期限", "有效期"}, {"经营范围", "经营范围"},
                {"社会信用代码", "统一社会信用代码"}, {"组成形式", "组成形式"}, {"登记机关", "登记机关"},
                {"证件编号", "注册号", "证照编号"}, {"税务登记号", "税务登记号"}};
        run(params.getImageFile(), tessLang(null), listener, lines ->
                labelled(CardFields.extract(texts(lines), spec, CardFields.set("经营范围", "地址"))));
    }

    public void recognizePassport(OcrRequestParams params, OnResultListener<OcrResponseResult> listener) {
        String[][] spec = {
                {"姓名", "姓名"}, {"性别", "性别"}, {"国籍", "国籍"}, {"生日", "出生日期"}, {"出生地点", "出生地点"},
                {"签发日期", "签发日期"}, {"有效期至", "有效期至"}, {"签发机关", "签发机关"},
                {"护照号码", "护照号码", "护照号"}, {"国家码", "国家码"}};
        run(params.getImageFile(), tessLang(null), listener, lines -> {
            List<String> texts = texts(lines);
            Map<String, String> fields = CardFields.extract(texts, spec, Collections.emptySet());
            int n = 0;
            for (String line : texts) {
                String mrz = line.replace(" ", "");
                if (n < 2 && MRZ.matcher(mrz).matches()) fields.put("MRZCode" + (++n), mrz);
            }
            return labelled(fields);
        });
    }

    public void recognizeDrivingLicense(OcrRequestParams params, OnResultListener<OcrResponseResult> listener) {
        String[][] spec = {
                {"姓名", "姓名"}, {"性别", "性别"}, {"国籍", "国籍"}, {"住址", "住址"}, {"出生日期", "出生日期"},
                {"初次领证日期", "初次领证日期"}, {"准驾车型", "准驾车型"}, {"有效期限", "有效期限"},
                {"证号", "证号"}, {"发证单位", "发证单位", "发证机关"}};
        run(params.getImageFile(), tessLang(null), listener, lines -> {
            Map<String, String> fields = CardFields.extract(texts(lines), spec, CardFields.set("住址"));
            List<String> valid = CardFields.dates(fields.get("有效期限"));
            if (!valid.isEmpty()) {
                fields.put("有效起始日期", valid.get(0));
                if (valid.size() > 1) fields.put("有效期限", valid.get(1));
            }
            return labelled(fields);
        });
    }

    /** 户口本（常住人口登记卡） */
    public void recognizeHouseholdRegister(OcrRequestParams params, OnResultListener<OcrResponseResult> listener) {
        String[][] spec = {
                {"Name", "姓名"}, {"Relationship", "户主或与户主关系", "与户主关系"}, {"Sex", "性别"},
                {"BirthAddress", "出生地"}, {"Nation", "民族"}, {"Hometown", "籍贯"}, {"Birthday", "出生日期"},
                {"CardNo", "公民身份号码", "身份证件编号"}, {"Education", "文化程度"}, {"VeteranStatus", "兵役状况"},
                {"WWToCity", "何时由何地迁来本市"}, {"WWHere", "何时由何地迁来本址"}, {"Date", "登记日期"}};
        run(params.getImageFile(), tessLang(null), listener, lines ->
                labelled(CardFields.extract(texts(lines), spec, CardFields.set("BirthAddress", "WWToCity", "WWHere"))));
    }

    public void recognizeIDCard(IDCardParams params, OnResultListener<IDCardResult> listener) {
        String side = params.getIdCardSide();
        String[][] spec = {
                {"name", "姓名"}, {"gender", "性别"}, {"ethnic", "民族"}, {"birthday", "出生"}, {"address", "住址"},
                {"idNumber", "公民身份号码"}, {"issueAuthority", "签发机关"}, {"validDate", "有效期限"}};
        run(params.getImageFile(), tessLang(null), listener, lines -> {
            List<String> texts = texts(lines);
            Map<String, String> fields = CardFields.extract(texts, spec, CardFields.set("address"));
            List<String> birthday = CardFields.dates(fields.get("birthday"));
            if (!birthday.isEmpty()) fields.put("birthday", birthday.get(0));
            // 号码先在标签后找，标签没认出来时在全文里找
            String number = fields.get("idNumber");
            Matcher m = ID_NUMBER.matcher(number == null ? "" : number.replace(" ", ""));
            if (!m.find()) {
                m = ID_NUMBER.matcher(String.join("", texts).replace(" ", ""));
                if (!m.find()) m = null;
            }
            fields.put("idNumber", m == null ? "" : m.group().toUpperCase());
            String valid = fields.remove("validDate");
            List<String> dates = CardFields.dates(valid);
            if (!dates.isEmpty()) fields.put("signDate", dates.get(0));
            if (dates.size() > 1) fields.put("expiryDate", dates.get(1));
            else if (valid != null && valid.contains("长期")) fields.put("expiryDate", "长期");
            return new IDCardResult(side, fields);
        });
    }

    public synchronized void release() {
        accessToken = null;
        if (worker != null) {
            worker.shutdown();
            worker = null;
        }
    }

    private synchronized ExecutorService worker() {
        if (worker == null) worker = Executors.newSingleThreadExecutor();
        return worker;
    }

    private <T> void run(File image, String lang, OnResultListener<T> listener, Build<T> build) {
        worker().execute(() -> {
            T result = null;
            OCRError error = null;
            try {
                if (image == null || !image.isFile() || image.length() == 0) {
                    throw new OCRError(ERROR_IMAGE, "图片为空或无法读取");
                }
                List<Tesseract.Line> lines = Tesseract.lines(image, lang);
                if (lines.isEmpty()) throw new OCRError(ERROR_RECOGNIZE, "未识别到文字");
                result = build.build(lines);
            } catch (OCRError e) {
                error = e;
            } catch (IOException | JSONException e) {
                error = new OCRError(ERROR_RECOGNIZE, "识别失败：" + e.getMessage(), e);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                error = new OCRError(ERROR_RECOGNIZE, "识别被中断", e);
            }
            T r = result;
            OCRError err = error;
            main.post(() -> {
                if (err != null) listener.onError(err);
                else listener.onResult(r);
            });
        });
    }

    /** Baidu 语言类型 → tesseract 语言（本机只有 chi_sim 与 eng） */
    private static String tessLang(String languageType) {
        if (languageType != null) {
            // Only these six language types pick the English model. JAP, KOR, RUS and any other
            // type fall through to chi_sim+eng, so they are read with the Chinese and English
            // models only, unlike Baidu's service, which recognises those languages.
            switch (languageType) {
                case "ENG":
                case "FRE":
                case "SPA":
                case "POR":
                case "GER":
                case "ITA":
                    return "eng";
                default:
                    break;
            }
        }
        return "chi_sim+eng";
    }

    private static List<String> texts(List<Tesseract.Line> lines) {
        List<String> out = new ArrayList<>();
        for (Tesseract.Line line : lines) out.add(line.text.toString());
        return out;
    }

    private long logId() {
        // log_id here is a random number from 0 to 9,999,999,999 made on the device, whereas
        // Baidu's OCR service gives each response its own log_id.
        return Math.abs(random.nextLong() % 10_000_000_000L);
    }

    private OcrResponseResult words(List<Tesseract.Line> lines, boolean location) throws JSONException {
        JSONArray array = new JSONArray();
        for (Tesseract.Line line : lines) {
            JSONObject word = new JSONObject().put("words", line.text.toString());
            if (location) {
                word.put("location", new JSONObject().put("left", line.left).put("top", line.top)
                        .put("width", line.width).put("height", line.height));
            }
            array.put(word);
        }
        return new OcrResponseResult(new JSONObject().put("log_id", logId())
                .put("words_result_num", array.length()).put("words_result", array).toString());
    }

    private OcrResponseResult labelled(Map<String, String> fields) throws JSONException {
        JSONObject result = new JSONObject();
        for (Map.Entry<String, String> e : fields.entrySet()) {
            result.put(e.getKey(), new JSONObject().put("words", e.getValue()));
        }
        return new OcrResponseResult(new JSONObject().put("log_id", logId())
                .put("words_result_num", result.length()).put("words_result", result).toString());
    }
}
