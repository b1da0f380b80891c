insert into users (id, name, loginName, dutyType, user_type) values (1, 'Li Lei', 'lilei', 2, 0);
insert into users (id, name, loginName, dutyType, user_type) values (2, 'Han Mei', 'hanmei', 1, 1);
insert into edu_users (id, name, userNumber, isNew) values (11, 'Wang Fang', 'e11', true);
insert into edu_users (id, name, userNumber, isNew) values (12, 'Zhao Qiang', 'e12', false);
insert into edu_users (id, name, userNumber, isNew) values (13, 'Sun Li', 'e13', null);
