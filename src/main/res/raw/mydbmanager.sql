-- 字典数据库 mydbManager.db: CopyDB runs each statement (ended by ';' at a line end) once, when the file is absent.
CREATE TABLE tb_hospitals (id TEXT, name TEXT, pinyincode TEXT, names TEXT);
INSERT INTO tb_hospitals VALUES ('1', '北京协和医院', 'bjxhyy', 'hospitals');
INSERT INTO tb_hospitals VALUES ('2', '北京肿瘤医院', 'bjzlyy', 'hospitals');
INSERT INTO tb_hospitals VALUES ('3', '朝阳社区医院', 'cysqyy', 'hospitals');
INSERT INTO tb_hospitals VALUES ('4', '中国医学科学院肿瘤医院', 'zgyxkxyzlyy', 'hospitals');
INSERT INTO tb_hospitals VALUES ('5', '首都医科大学附属北京天坛医院', 'sdykdxfsbjttyy', 'hospitals');
INSERT INTO tb_hospitals VALUES ('6', '中国人民解放军总医院', 'zgrmjfjzyy', 'hospitals');

CREATE TABLE tb_blood (id TEXT, names TEXT, name TEXT, pinyincode TEXT);
INSERT INTO tb_blood VALUES ('1', 'data_dic_blood_types', 'A型', 'ax');
INSERT INTO tb_blood VALUES ('2', 'data_dic_blood_types', 'B型', 'bx');
INSERT INTO tb_blood VALUES ('3', 'data_dic_blood_types', 'AB型', 'abx');
INSERT INTO tb_blood VALUES ('4', 'data_dic_blood_types', 'O型', 'ox');
INSERT INTO tb_blood VALUES ('1', 'data_dic_blood_rh_types', 'Rh阳性', 'rhyx');
INSERT INTO tb_blood VALUES ('2', 'data_dic_blood_rh_types', 'Rh阴性', 'rhyx');
INSERT INTO tb_blood VALUES ('1', 'data_dic_allergic_histories', '青霉素', 'qms');
INSERT INTO tb_blood VALUES ('2', 'data_dic_allergic_histories', '头孢类抗生素', 'tblkss');
INSERT INTO tb_blood VALUES ('3', 'data_dic_allergic_histories', '磺胺类药物', 'halyw');
INSERT INTO tb_blood VALUES ('4', 'data_dic_allergic_histories', '花粉', 'hf');
INSERT INTO tb_blood VALUES ('5', 'data_dic_allergic_histories', '海鲜', 'hx');
INSERT INTO tb_blood VALUES ('1', 'data_dic_medicines', '阿司匹林', 'aspl');
INSERT INTO tb_blood VALUES ('2', 'data_dic_medicines', '二甲双胍', 'ejsg');
INSERT INTO tb_blood VALUES ('3', 'data_dic_medicines', '奥美拉唑', 'amlz');
INSERT INTO tb_blood VALUES ('4', 'data_dic_medicines', '硝苯地平', 'xbdp');
INSERT INTO tb_blood VALUES ('5', 'data_dic_medicines', '地塞米松', 'dsms');
INSERT INTO tb_blood VALUES ('1', 'data_dic_herbs', '黄芪', 'hq');
INSERT INTO tb_blood VALUES ('2', 'data_dic_herbs', '当归', 'dg');
INSERT INTO tb_blood VALUES ('3', 'data_dic_herbs', '人参', 'rs');
INSERT INTO tb_blood VALUES ('1', 'data_dic_symptoms', '发热', 'fr');
INSERT INTO tb_blood VALUES ('2', 'data_dic_symptoms', '咳嗽', 'ks');
INSERT INTO tb_blood VALUES ('3', 'data_dic_symptoms', '头痛', 'tt');
INSERT INTO tb_blood VALUES ('4', 'data_dic_symptoms', '乏力', 'fl');
INSERT INTO tb_blood VALUES ('1', 'data_dic_studies', '胸部CT', 'xbct');
INSERT INTO tb_blood VALUES ('2', 'data_dic_studies', '腹部B超', 'fbbc');
INSERT INTO tb_blood VALUES ('3', 'data_dic_studies', '头颅MRI', 'tlmri');
INSERT INTO tb_blood VALUES ('4', 'data_dic_studies', '胸部X线片', 'xbxxp');
INSERT INTO tb_blood VALUES ('1', 'data_dic_follow_ups', '血常规', 'xcg');
INSERT INTO tb_blood VALUES ('2', 'data_dic_follow_ups', '尿常规', 'ncg');
INSERT INTO tb_blood VALUES ('3', 'data_dic_follow_ups', '肝功能', 'ggn');
INSERT INTO tb_blood VALUES ('4', 'data_dic_follow_ups', '肾功能', 'sgn');
INSERT INTO tb_blood VALUES ('5', 'data_dic_follow_ups', '肿瘤标志物', 'zlbzw');
INSERT INTO tb_blood VALUES ('1', 'data_dic_interventional_therapies', '经导管动脉化疗栓塞术', 'jdgdmhlsss');
INSERT INTO tb_blood VALUES ('2', 'data_dic_interventional_therapies', '射频消融术', 'spxrs');
INSERT INTO tb_blood VALUES ('1', 'data_dic_immunization_therapies', '胸腺肽', 'xxt');
INSERT INTO tb_blood VALUES ('2', 'data_dic_immunization_therapies', '干扰素', 'grs');
INSERT INTO tb_blood VALUES ('3', 'data_dic_immunization_therapies', '白介素-2', 'bjs');
INSERT INTO tb_blood VALUES ('1', 'data_dic_medical_document_types', '门诊病历', 'mzbl');
INSERT INTO tb_blood VALUES ('2', 'data_dic_medical_document_types', '住院病历', 'zybl');
INSERT INTO tb_blood VALUES ('3', 'data_dic_medical_document_types', '出院小结', 'cyxj');

CREATE TABLE tb_operations (id TEXT, name TEXT, pinyincode TEXT);
INSERT INTO tb_operations VALUES ('1', '阑尾切除术', 'lwqcs');
INSERT INTO tb_operations VALUES ('2', '胆囊切除术', 'dnqcs');
INSERT INTO tb_operations VALUES ('3', '乳腺癌改良根治术', 'rxaglgzs');
INSERT INTO tb_operations VALUES ('4', '肺叶切除术', 'fyqcs');

CREATE TABLE tb_data_dic_diseases (id TEXT, names TEXT, name TEXT, pinyincode TEXT);
INSERT INTO tb_data_dic_diseases VALUES ('1', 'data_dic_diseases', '肺癌', 'fa');
INSERT INTO tb_data_dic_diseases VALUES ('2', 'data_dic_diseases', '乳腺癌', 'rxa');
INSERT INTO tb_data_dic_diseases VALUES ('3', 'data_dic_diseases', '胃癌', 'wa');
INSERT INTO tb_data_dic_diseases VALUES ('4', 'data_dic_diseases', '结直肠癌', 'jzca');
INSERT INTO tb_data_dic_diseases VALUES ('5', 'data_dic_diseases', '肝癌', 'ga');
INSERT INTO tb_data_dic_diseases VALUES ('6', 'data_dic_diseases', '高血压', 'gxy');
INSERT INTO tb_data_dic_diseases VALUES ('7', 'data_dic_diseases', '2型糖尿病', 'xtnb');

CREATE TABLE tb_data_dic_radiotherapies (names TEXT, pinycode TEXT);
INSERT INTO tb_data_dic_radiotherapies VALUES ('调强放疗', 'tqfl');
INSERT INTO tb_data_dic_radiotherapies VALUES ('立体定向放疗', 'ltdxfl');
INSERT INTO tb_data_dic_radiotherapies VALUES ('三维适形放疗', 'swsxfl');

CREATE TABLE tb_data_dic_path_exams (names TEXT, pinycode TEXT);
INSERT INTO tb_data_dic_path_exams VALUES ('病理活检', 'blhj');
INSERT INTO tb_data_dic_path_exams VALUES ('免疫组化', 'myzh');
INSERT INTO tb_data_dic_path_exams VALUES ('细胞学检查', 'xbxjc');

-- 化疗方案: deliverytime is the days of the cycle the drug is given ("1,8"), deliverycycle the cycle length in days.
CREATE TABLE tb_data_dic_chemotherapies (diseasename TEXT, planname TEXT, medichinenamech TEXT, medichinenameen TEXT, medicinepinyincode TEXT, dosage TEXT, deliverytime TEXT, deliverycycle TEXT, dosageunit TEXT);
INSERT INTO tb_data_dic_chemotherapies VALUES ('乳腺癌', 'AC', '多柔比星', 'Doxorubicin', 'drbx', '60', '1', '21', 'mg/㎡');
INSERT INTO tb_data_dic_chemotherapies VALUES ('乳腺癌', 'AC', '环磷酰胺', 'Cyclophosphamide', 'hlxa', '600', '1', '21', 'mg/㎡');
INSERT INTO tb_data_dic_chemotherapies VALUES ('非小细胞肺癌', 'GP', '吉西他滨', 'Gemcitabine', 'jxtb', '1000', '1,8', '21', 'mg/㎡');
INSERT INTO tb_data_dic_chemotherapies VALUES ('非小细胞肺癌', 'GP', '顺铂', 'Cisplatin', 'sb', '75', '1', '21', 'mg/㎡');
INSERT INTO tb_data_dic_chemotherapies VALUES ('卵巢癌', 'TC', '紫杉醇', 'Paclitaxel', 'zsc', '175', '1', '21', 'mg/㎡');
INSERT INTO tb_data_dic_chemotherapies VALUES ('卵巢癌', 'TC', '卡铂', 'Carboplatin', 'kb', '5', '1', '21', 'mg/ml/min');
